package ru.draneto.core.net;

import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * Сервис прослушивания локального сокета
 */
public class UDPListeningLocalService extends UDPListeningService {

	/**
	 * Null if the bind in the static block failed; getInstance() then returns null.
	 */
	protected static UDPListeningLocalService _instance;	// Объект сервиса	
	
	static {
		try {
			// The socket binds to loopback port 50002 when the class is loaded.
			_instance = new UDPListeningLocalService("127.0.0.1", 50002);
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * Конструктор Singleton`а сервиса
	 * @param host - хост
	 * @param port - порт
	 */
	protected UDPListeningLocalService(String host, int port) throws SocketException, UnknownHostException {
		super(host, port);
	}
	
	/**
	 * Получить экземпляр сервиса
	 * @return экземпляр сервиса
	 */
	public static UDPListeningLocalService getInstance() {						
		return _instance;
	}
	
	/**
	 * Дождаться завершения потока сервиса
	 */
	public final void join() throws InterruptedException {
		// Joins the singleton's thread, not this object's, although they are normally the same.
		getInstance()._thread.join();
	}
}
