/*
 * Checked exception raised when network message text cannot be parsed into its expected parts.
 */
package ru.draneto.core.net;

public class IncorrectMessageException extends Exception {
    
    private static final long serialVersionUID = -7505618728711889787L;
    
    public IncorrectMessageException() {}
    
    public IncorrectMessageException( String msg ) {
        super( msg );
    }

}
