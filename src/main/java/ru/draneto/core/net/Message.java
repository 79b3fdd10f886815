package ru.draneto.core.net;

import java.util.ArrayList;

import ru.draneto.core.utils.StringUtils;

public class Message implements IMessageConstants {
    
    protected String          _rawMessage;
    protected ArrayList       _instance;
    protected int             _length = 0;
    
    public Message() {
        _instance = new ArrayList();
        _rawMessage = "";
    }
    
    /**
     * Conctructor message from string.
     *<p>
     * For example:
     *<pre>
     *    class-name#some_simple_message#1$another_class#simple-message#2$\n
     *</pre>
     * 
     * @param message String message.
     * @exception IncorrectMessageException
     */
    public Message( String message ) throws IncorrectMessageException {
        // Strings shorter than six characters after trimming are rejected before any parsing.
        if( message.trim().length() < 6 ) {
            throw new IncorrectMessageException( "Incorrect net message: \"" + message + "\"" );
        }
        _instance = new ArrayList();
        setMessage( message );
                
        // The trimmed text must end with "$"; every simple message, the last one included, is
        // closed by this delimiter.
        if( !_rawMessage.substring(_rawMessage.length() - "$".length(), _rawMessage.length()).equalsIgnoreCase( "$" ) ) {
            throw new IncorrectMessageException( "Incorrect datagram message: \"" + _rawMessage + "\"" + 
                                                 " missing delimiter on the end");
        }
        // Splitting on "$" gives one piece per simple message, and each piece must itself split
        // into exactly three "#" fields.
        String[] messages = StringUtils.split( _rawMessage, "$" );
        for( int i = 0; i < messages.length; i++ ) {
            _instance.add( new SimpleMessage( messages[i] ) );
        }
        _length = messages.length;
    }
    /**
     * Normalize message, replace all newline characters with spaces and trim spaces.
     * @param message
     */
    protected void setMessage( String message ) {
        // Newlines become spaces before trimming, so the trailing "\n" that merge() appends is
        // removed on parsing.
        _rawMessage = message.replace( '\n', ' ' ).trim();
    }
    
    public SimpleMessage getSimpleMessage( int _position ) {
        return ((SimpleMessage)_instance.get( _position ));
    }
    
    /**
     * Return count of simple messages in this message.
     * @return int 
     */
    public int getLength() {
        return _length;
    }
    
    public String toString() {
        return _rawMessage;
    }
    
    public String getRawMessage() {
        return _rawMessage;
    }
    /**
     * Append simple message. It is needed to call method merge() before send. 
     * @param simpleMessage
     */
    public void add( SimpleMessage simpleMessage ) {
        // Only the list changes here; the raw text and the length stay stale until merge() is
        // called.
        _instance.add( simpleMessage );
    }
    
    /**
     * Method merge all simple messages into the raw message, each followed by "$", with a newline at the end.
     *
     */
    public void merge() {
        // The raw text is rebuilt from the list, so anything set through the constructor is
        // replaced.
        _rawMessage = "";
        for( int i = 0; i < _instance.size(); i++ ) {
            _rawMessage += ((SimpleMessage)_instance.get( i )).toString();
            _rawMessage += "$";
        }
        _rawMessage += "\n";
        _length = _instance.size();
    }
    

}
