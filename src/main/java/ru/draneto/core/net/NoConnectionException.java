package ru.draneto.core.net;

import java.io.IOException;

/**
 * Исключение описывает ошибку подключения к узлу.
 */
public class NoConnectionException extends IOException {
    
    private static final long serialVersionUID = 1L;

    /**
     * Создает новый <code>NoConnectionException</code> с заданным сообщением.
     *
     * @param s сообщение описания ошибки.
     */
    public NoConnectionException(String s) {
        super(s);
    }
    

}
