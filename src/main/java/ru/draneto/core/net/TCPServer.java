package ru.draneto.core.net;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.draneto.core.ISubscribable;

/**
 * Accepts exactly one client on a background thread, then reads lines from it until the stream
 * ends.
 */
public class TCPServer implements Runnable {

	/* Имя потока */
	public static final String TCP_SERVER_NAME = "TCP_SERVER";

	/* Размер буфера для входящего и исходящего потока */
	public static final int IO_BUFFER_SIZE = 1024;

	private Thread _thread; // Поток приемника сообщений
	private volatile boolean _isRun = true; // Признак запущен сервис или нет
	private List _subscribers = new CopyOnWriteArrayList(); // Подписчики сообщений

	private ServerSocket _serverSocket; // tcp-socket
	private int _port; // tcp-port
	private Socket _socket; // клиентский сокет
	private BufferedWriter _writer = null; // Поток на запись
	private BufferedReader _reader = null; // Поток на чтение

	/**
	 * Конструктор сервиса
	 * 
	 * @param port
	 *            - порт
	 */
	public TCPServer(int port) throws IOException {
		try {
			_port = port;
			// Binding happens in the constructor, so a busy port fails here rather than in the
			// thread.
			_serverSocket = new ServerSocket(_port);

			_thread = new Thread(this, TCP_SERVER_NAME);
			_thread.start(); // Стартуем поток (в котором принимается
			// соединение и циклически читаются сообщения)
		} catch (IOException e) {
			throw new IOException(TCP_SERVER_NAME + " не стартовал ("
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
			return _subscribers.add(object);
		} else {
			throw new IllegalArgumentException("Подписываемый объект \""
					+ object + "\" должен реализовывать \""
					+ ISubscribable.class.getName() + "\"");
		}
	}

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
	 * Отправить сообщение подключенному клиенту
	 * 
	 * @param message -
	 *            сообщение для отправки
	 * @throws IOException
	 */
	public synchronized void sendMessage(String message) throws IOException {
		try {
			// _writer stays null until a client is accepted, so sending before a connection
			// throws.
			if (_writer != null) {
				_writer.write(message + "\r\n");
				_writer.flush();
			} else {
				throw new IOException("Ошибка при посылке сообщения: \""
						+ message + "\" (соединение не установлено )");
			}
		} catch (IOException e) {
			throw new IOException("Ошибка при посылке сообщения: \"" + message
					+ "\"" + "(" + e.getLocalizedMessage() + ")");
		}
	}

	/**
	 * Остановить сервис
	 * 
	 * @throws IOException
	 */
	public void stop() throws IOException {
		setRun(false);
		try {
			// Closing the server socket while accept() blocks makes accept throw SocketException,
			// which run() handles.
			if (_serverSocket != null)
				_serverSocket.close();

			if (_reader != null)
				_reader.close();

			if (_writer != null)
				_writer.close();

		} catch (IOException e) {
			throw new IOException("Ошибка при закрытии серверного TCP сокета ("
					+ e.getLocalizedMessage() + ")");
		}
	}

	/**
	 * @see Runnable#run() Алгоритм принятия соединения и циклического
	 *      получения сообщений
	 */
	public void run() {
		/*
		 * Принимаем соединение от клиента. После этого возможно посылать ему
		 * сообщения.
		 */
		try {
			// Only one accept: later clients are never served by this instance.
			_socket = _serverSocket.accept();
			_reader = new BufferedReader(new InputStreamReader(_socket
					.getInputStream(), "UTF8"), IO_BUFFER_SIZE);
			_writer = new BufferedWriter(new OutputStreamWriter(_socket
					.getOutputStream(), "UTF8"), IO_BUFFER_SIZE);

		} catch (SocketException e) {
			// When stop() closed the socket on purpose, only a short note is printed; otherwise
			// the trace is printed and the service stops, as there is no client to read from.
			if (!isRun()) {
				System.out.println("Accept failed ("
						+ e.getLocalizedMessage() + ")");
			} else {
				e.printStackTrace();
				setRun(false);
			}
		} catch (IOException e) {
			System.err
					.println("Ошибка при аксепте клиента + ("
							+ e.getLocalizedMessage() + ")");
			e.printStackTrace();
			try {
				stop();
			} catch (IOException e1) {
				System.err
						.println("Ошибка при останове серверного TCP сервиса + ("
								+ e1.getLocalizedMessage() + ")");
				e1.printStackTrace();
			}
		}

		// Цикл получения сообщений
		while (_isRun) {
			// Получаем сообщение
			String msg = null; // Полученное сообщение
			try {
				msg = _reader.readLine();
			} catch (IOException e) {
				System.err.println("Ошибка чтения входящего сообщения "
						+ e.getLocalizedMessage());
				e.printStackTrace();

			}

			try {
				if (msg != null) {
					notifySubscribers(new Message(msg));
				} else {
					// A null line means the client closed; stop() ends the loop and closes the
					// server socket.
					stop();
				}
			} catch (IncorrectMessageException e) {
				System.err.println("Получено некорректное сообщение: \"" + msg
						+ "\" (" + e.getLocalizedMessage() + ")");
				e.printStackTrace();
			} catch (IOException e) {
				System.err
						.println("Ошибка при останове серверного TCP сервиса + ("
								+ e.getLocalizedMessage() + ")");
				e.printStackTrace();
			}
		}
	}
}
