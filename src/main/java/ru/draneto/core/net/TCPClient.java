package ru.draneto.core.net;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ru.draneto.core.ISubscribable;

/**
 * Line-based client: one reader thread delivers every received line to subscribers, while
 * sendMessage writes lines from any thread.
 */
public class TCPClient implements Runnable {
	/* Имя потока */
	public static final String TCP_CLIENT_NAME = "TCP_CLIENT";

	/* Размер буфера для входящего и исходящего потока */
	public static final int IO_BUFFER_SIZE = 1024;
	private static Log _log = LogFactory.getLog(TCPClient.class); // Log

	private Thread _thread; // Поток приемника сообщений
	private volatile boolean _isRun = true; // Признак запущен сервис или нет
	private List _subscribers = new CopyOnWriteArrayList(); // Подписчики сообщений

	private String _host; // tcp-host
	private int _port; // tcp-port
	private Socket _socket; // tcp-socket
	private BufferedWriter _os = null; // Поток на запись
	private BufferedReader _is = null; // Поток на чтение

	/**
	 * Конструктор сервиса
	 * 
	 * @param host
	 *            - хост
	 * @param port
	 *            - порт
	 */
	public TCPClient(final String host, final int port) throws IOException {
		try {
			_host = host;
			_port = port;
			// The socket connects here, so a constructed client is already connected; any failure
			// surfaces as the wrapped IOException below.
			_socket = new Socket(_host, _port);
			_thread = new Thread(this, TCP_CLIENT_NAME);

			_is = new BufferedReader(new InputStreamReader(_socket
					.getInputStream(), "UTF8"), IO_BUFFER_SIZE);
			_os = new BufferedWriter(new OutputStreamWriter(_socket.getOutputStream(),
					"UTF8"), IO_BUFFER_SIZE);
			// The thread starts only after both streams exist, because run() reads _is straight
			// away.
			_thread.start(); // Стартуем поток (в котором происходит
			// циклическое чтение сообщений)
		} catch (IOException e) {
			// Only the localized message is kept; the original exception and its stack trace are
			// lost.
			throw new IOException(TCP_CLIENT_NAME + " не стартовал ("
					+ e.getLocalizedMessage() + ")");
		}
	}

	/**
	 * Подписка на получение сообщений от сервиса. Объект должен реализовывать
	 * интерфейс ISubscribable, в противном случае будет зафиксирована ошибка.
	 * 
	 * @param object -
	 *            объект, подписываемый на рассылку
	 * @return true, если подписка прошла успешно; false - иначе
	 */
	public boolean subscribe(Object object) {
		if (object instanceof ISubscribable) {
			boolean res = _subscribers.add(object);
			if (res)
				_log.debug("Объект \"" + object + "\" подписан на рассылку на "
						+ _host + ":" + _port);
			else
				_log.warn("Объект \"" + object + "\" не подписан на рассылку на "
						+ _host + ":" + _port);

			return res;
		} else {
			throw new IllegalArgumentException("Подписываемый объект \""
					+ object + "\" должен реализовывать \""
					+ ISubscribable.class.getName() + "\"");
		}
	}

	/**
	 * Runs on the reader thread. A subscriber that throws ends delivery of that line to the later
	 * subscribers.
	 */
	protected void notifySubscribers(Message message) {
		for (int i = 0; i < _subscribers.size(); i++) {
			((ISubscribable) _subscribers.get(i)).onReceive(message);
		}
	}

	/**
	 * Получить состояние сервиса
	 * 
	 * @return true - если сервис запущен, и false - если нет.
	 */
	public boolean isRun() {
		return _isRun;
	}

	/**
	 * Произвести запуск/останов сервиса.
	 * 
	 * @param isRun -
	 *            признак запущен (true) или не запущен (false) сервис
	 */
	public void setRun(final boolean isRun) {
		_isRun = isRun;
	}

	/**
	 * Отправить сообщение на сервер
	 * 
	 * @param message -
	 *            сообщение для отправки
	 */
	public synchronized void sendMessage(String message) throws IOException {
		// Each message is terminated by CRLF so the peer's readLine sees exactly one line.
		_os.write(message + "\r\n");
		_os.flush();
		
		_log.debug("Отправлено сообщение \"" + message + "\"");
	}

	/**
	 * Сконструировать сообщение и отправить его на сервер
	 * 
	 * @param section -
	 *            раздел, в который необходимо произвести запись
	 * @param parameter -
	 *            параметр раздела, в который необходимо произвести запись
	 * @param value -
	 *            значение
	 * @return отправленное сообщение
	 */
	public synchronized String sendMessage(String section, String parameter, String value) throws IOException{
		// Wire format is section#parameter#value$, e.g. ("a","b","1") gives "a#b#1$". A '#' or '$'
		// inside a part is not escaped.
		String message = section + "#" + parameter + "#" + value + "$";
		sendMessage(message);
		return message;
	}

	/**
	 * Остановить сервис
	 * 
	 * @throws IOException
	 */
	public void stop() throws IOException {
		// Stopping a second time does nothing, since _isRun is already false.
		if (isRun()) {
			setRun(false);
			try {
				// Shutting down input makes a blocked readLine return null, so the reader loop can
				// leave.
				_socket.shutdownInput();
				_socket.shutdownOutput();
				_socket.close();
			} catch (IOException e) {
				throw new IOException(
						"Ошибка при закрытии клиентского TCP сокета ("
								+ e.getLocalizedMessage() + ")");
			}
		}
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		String msg; // Полученное сообщение

		// Цикл получения сообщений
		while (_isRun) {
			// Получаем сообщение
			msg = null;
			try {
				// A read error leaves msg null, which leads to stop() below, so any I/O failure
				// ends the loop.
				msg = _is.readLine();
			} catch (Throwable e) {
				_log.error("Ошибка при чтении входящего сообщения", e);
			}

			try {
				if (msg != null) {
					notifySubscribers(new Message(msg));
					_log.debug("Получено сообщение \"" + msg + "\"");
				} else {
					// A null line means end of stream (peer closed or input shut down); stop()
					// clears _isRun and ends this loop.
					stop();
				}
			} catch (IncorrectMessageException e) {
				_log.error("Получено некорректное сообщение \"" + msg + "\"", e);
			} catch (Throwable e) {
				_log.error("Ошибка при останове сервиса", e);
			}
		}
	}

}
