package ru.draneto.core.net;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Сервис отправки сообщений
 */

public class UDPSendingService {
	/* Строки */
	public static final String MSG_ERROR_SENDING_UDP = "Ошибка при посылке UDP сообщения"; 
	
	private static Log _log = LogFactory.getLog(UDPSendingService.class); // Log
	
	public static final String SENDING_SERVICE_NAME = "UDP_SENDING_SERVICE"; // Имя сервиса отправки сообщений
	
	protected String            _host;                    			// Адрес хоста
	protected int 		 	 _port;								// Порт	
	protected byte []           _buffer;    						// Буфер
	protected OutputStream      _outputStream;    					// Поток для передачи данных	
	private DatagramSocket     _ds;
	protected Socket            _sendingSocket;						// Сокет

	/**
	 * Конструктор сервиса.
	 * @param host - хост
	 * @param port - порт
	 */
	public UDPSendingService(String host, int port) throws IOException {
		initSocket(host, port);
	    _log.debug(SENDING_SERVICE_NAME + " стартовал");		
	}
	
	private void initSocket(String host, int port) throws IOException {
		_host = host;
		_port = port;		
		// Each call makes a new socket; reconnect closes the earlier one.
		if (_ds != null)
			_ds.close();
		_ds = new DatagramSocket();
		// With a connected socket, packets built without an address go to this host and port.
		_ds.connect(InetAddress.getByName(_host), _port);
	}
	
	
	/**
	 * Реконнект с другим хостом
	 * @param host - хост
	 * @param port - порт
	 */
	public synchronized void reconnect(String host, int port) throws IOException{
		initSocket(host, port);		
	}
	
	/**
	 * Отправить сообщение
	 * @param message - сообщение для отправки
	 * @return true, если отправка сообщения произведена успешно; false - иначе
	 */
	public synchronized boolean sendMessage(String message) {
		try {
			byte[] data = message.getBytes("UTF8");
			_ds.send(new DatagramPacket(data, data.length));
			
			_log.info("Send: \"" + message + "\"");			
		} catch (Throwable t) {
			_log.error(MSG_ERROR_SENDING_UDP + ": " + message, t);
			// null- и exceptions-safe
			return false;
		}
		
		return true;
	}
	
	/**
	 * Сконструировать сообщение и отправить 
	 * @param section - раздел, в который необходимо произвести запись 
	 * @param parameter - параметр раздела, в который необходимо произвести запись 
	 * @param value - значение
	 * @return отправленное сообщение
	 */
	public synchronized String sendMessage(String section, String parameter, String value) throws IOException{
		// Same section#parameter#value$ format as TCPClient, e.g. "a#b#1$". A failed send throws.
		String message = section + "#" + parameter+"#" + value + "$";
		if (!sendMessage(message))
			throw new IOException(MSG_ERROR_SENDING_UDP + ": " + message);
		return message;
	}
	
	/**
	 * Функция для отправки сообщения по произвольному хосту и порту.
	 * ВНИМАНИЕ!!!!!
	 * Данная функция работает медленно так как при каждом вызове создается новый сокет 
	 * и с ним устанавливается соединение
	 */
	public static synchronized boolean sendMessage(String host, int port, String message) {
		DatagramSocket ds = null;
		
		try {
			// A throwaway socket per call; finally always closes it, even when the send fails.
			ds = new DatagramSocket();
			ds.connect(InetAddress.getByName(host), port);
			
			byte[] data = message.getBytes("UTF8");
			ds.send(new DatagramPacket(data, data.length));
		} catch (Throwable t) {
			_log.error(MSG_ERROR_SENDING_UDP + ": " + message, t);
			// null- и exceptions-safe
			return false;
		} finally {
			if (ds != null)
				ds.close();
		}
		
		return true;
	}
	
}
