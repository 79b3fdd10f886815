package ru.draneto.core.net;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ru.draneto.core.ISubscribable;

/**
 * Сервис получения сообщений с определенного сокета
 */
public class UDPListeningService  implements Runnable {
	
	private static Log _log = LogFactory.getLog(UDPListeningService.class);	// Log	
	
	public static final String LISTENING_SERVICE_NAME = "UDP_LISTENING_SERVICE";		// Имя сервиса

	public static final int BUFFER_SIZE = 1024;		// Размер буфера сервиса
	
	protected Thread _thread;	// Поток сервиса	
	protected List 	_subscribers = new CopyOnWriteArrayList();	// Подписчики сообщений
	
	protected DatagramSocket _listeningSocket;					// Сокет
	protected String         _host;                    			// Адрес хоста 
	protected int 		 	 _port;								// Порт
	/**
	 * The buffer is shared by all receives; a datagram longer than 1024 bytes is cut short.
	 */
	protected byte           _buffer[]        = new byte[BUFFER_SIZE];	// Буфер для данных
	protected volatile boolean     isRun = true;               // Признак запущен сервис или нет
	
	/**
	 * Конструктор сервиса.
	 * @param host - хост
	 * @param port - порт
	 */
	public UDPListeningService(String host, int port) throws SocketException, UnknownHostException {
		_host = host;
		_port = port;		
				
		try {
			// Binds to the given local address and port, not to a remote peer.
			_listeningSocket = new DatagramSocket(_port, InetAddress.getByName(_host));
			
			_thread = new Thread(this, LISTENING_SERVICE_NAME);
			
			// The thread starts before the debug line, so a datagram can arrive before the log
			// entry is written.
			_thread.start();	// Стартуем поток (в котором происходит циклический прием)
			
			_log.debug(LISTENING_SERVICE_NAME + " стартовал");
		} catch (SocketException e) {
			throw new SocketException(LISTENING_SERVICE_NAME + " не стартовал (" + e.getLocalizedMessage() + ")");
		} catch (UnknownHostException e) {
			throw new UnknownHostException(LISTENING_SERVICE_NAME + " не стартовал (" + e.getLocalizedMessage() + ")");
		}
	}
	
	/**
	 * Подписка на получение сообщений от сервиса.
	 * Объект должен реализовывать интерфейс ISubscribable, в противном случае будет 
	 * зафиксирована ошибка.
	 * @param object - объект, подписываемый на рассылку
	 * @return true, если подписка прошла успешно; false - иначе
	 */
	public boolean subscribe(Object object) {
		if (object instanceof ISubscribable) {
			boolean res = _subscribers.add(object);
			if (res) _log.debug("Объект \"" + object + "\" подписан на рассылку на " + _host + ":" + _port);
			else _log.warn("Объект \"" + object + "\" не подписан на рассылку на " + _host + ":" + _port);
			return res;
		} else {
			throw new IllegalArgumentException("Подписываемый объект \"" + object + "\" должен реализовывать \"" +
					        			       ISubscribable.class.getName() + "\"");
		}		
	}
	
	/**
	 * Уведомить подписчиков о полученном сообщении
	 * @param message - сообщение
	 */
	protected void notifySubscribers(Message message) {
		// Called on the receiving thread; a throwing subscriber is caught by run() and the later
		// subscribers miss that message.
		for (int i = 0; i < _subscribers.size(); i++) 
			((ISubscribable)_subscribers.get(i)).onReceive(message);
	}	
	
	/**
	 * Получить состояние сервиса
	 * @return true - если сервис запущен, и false - если нет.
	 */
	public synchronized boolean isRun() {
		return isRun;
	}

	/**
	 * Произвести запуск/останов сервиса.
	 * @param isRun - признак запущен (true) или не запущен (false) сервис
	 */
	public synchronized void setRun(final boolean isRun) {
		this.isRun = isRun;
	}
	
	/**
	 * Остановить сервис
	 */
	public void stop() {
		setRun(false);
		// Closing the socket unblocks receive() with a SocketException, which run() treats as a
		// normal shutdown.
		_listeningSocket.close();
	}

	/**
	 * Главный метод потока - получает данные из сокета.
	 */
	public void run() {
		while (isRun) {			
			try {							
				DatagramPacket datagramPacket = new DatagramPacket (_buffer, _buffer.length);
				_listeningSocket.receive(datagramPacket);
				/* Пакет получен, запускаем обработчики его данных */
				_log.debug("Получено сообщение: \"" + new String(datagramPacket.getData(), 0, datagramPacket.getLength()) + "\"");
				try {
					String rawMessage = new String(datagramPacket.getData(), 0, datagramPacket.getLength(), "UTF8");
					notifySubscribers(new Message(rawMessage));
				} catch (IncorrectMessageException e) {
					_log.warn("Получено неккорректное сообщение", e);
				}
			} catch (Throwable e) {
				// A SocketException after stop() is expected, and the loop then exits because
				// isRun is false.
				if (e instanceof SocketException && !isRun())
					continue;
				_log.error("Ошибка при получении сообщения", e);
			}			
		}
	}

}
