package ru.draneto.core.net;

import java.io.IOException;

/**
 * Сервис отправки сообщений по локальному сокету
 */
public class UDPSendingLocalService extends UDPSendingService {

	/**
	 * Null if construction failed in the static block.
	 */
	protected static UDPSendingLocalService _instance;		// Объект сервиса
	
	static {
		try {			
			// Loads the listening singleton first, so local port 50002 is bound before the sender
			// exists.
			UDPListeningLocalService.getInstance();
			// Sends to loopback port 50001.
			_instance = new UDPSendingLocalService("127.0.0.1", 50001);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Конструктор Singleton`а сервиса
	 * @param host - хост
	 * @param port - порт
	 */
	protected UDPSendingLocalService(String host, int port) throws IOException {
		super(host, port);
	}
	
	/**
	 * Получить экземпляр сервиса
	 * @return - экземпляр сервиса
	 */
	public static UDPSendingLocalService getInstance() {		
		return _instance;
	}

}
