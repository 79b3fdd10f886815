package ru.draneto.core;

import ru.draneto.core.net.Message;

/**
 * Подписчик на сообщения сетевых сервисов
 */
public interface ISubscribable {
	/**
	 * Получено сообщение
	 * @param message - сообщение
	 */
	void onReceive(Message message);
}
