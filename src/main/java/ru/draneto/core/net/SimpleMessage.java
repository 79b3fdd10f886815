/*
 * Holds one section#name#value triple, the unit that Message joins with "$". It can be built from
 * its three parts, which produces the raw text, or from raw text, which is split and checked.
 * toString returns the raw text, and Message.merge concatenates it.
 */
package ru.draneto.core.net;

import ru.draneto.core.utils.StringUtils;

public class SimpleMessage {
    
    public static final String DELIMITER = "#";
    public static final int    MESSAGE_SECTION_COUNT   = 3;
    
    protected String   _rawSimpleMessage = null;
    protected String   _section          = null;
    protected String   _name             = null;
    protected String   _value            = null;
    
    
    /**
     * Create simple message and append DELIMITERs
     * @param section
     * @param parameter
     * @param value
     */
    
    public SimpleMessage( String section, String parameter, String value ) {
        _section = section;
        _name = parameter;
        _value = value;
        // Parts are not escaped, so a part containing "#" gives raw text that no longer parses
        // back into three pieces.
        _rawSimpleMessage = this._section + DELIMITER + _name + DELIMITER + _value;
    }
    
    /**
     * Build object message from rawMessage.
     * @param rawSimpleMessage 
     * @throws IncorrectMessageException
     */
    public SimpleMessage( String rawSimpleMessage ) throws IncorrectMessageException {
        _rawSimpleMessage = rawSimpleMessage;
        parseSimpleMessage();
    }
        
    protected void parseSimpleMessage() throws IncorrectMessageException {
        String[] messages = StringUtils.split( _rawSimpleMessage, DELIMITER );
        // Any raw text that does not split into exactly three pieces is rejected.
        if( messages.length != MESSAGE_SECTION_COUNT ) {
            throw new IncorrectMessageException( "Incorrect simple message: " + _rawSimpleMessage );
        }
        _section = messages[0];
        _name    = messages[1];
        _value   = messages[2];
    }

    public String getName() {
        return _name;
    }

    public String getSection() {
        return _section;
    }

    public String getValue() {
        return _value;
    }
    
    public String toString() {
        // Returns the raw text kept at construction, not text rebuilt from the parts.
        return _rawSimpleMessage;
    } 
}
