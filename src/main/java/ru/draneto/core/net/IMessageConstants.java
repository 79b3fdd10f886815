package ru.draneto.core.net;

/**
 * Константы сетевых сообщений
 */
public interface IMessageConstants {
}
