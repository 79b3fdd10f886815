/*
 * Parses text of semicolon-separated name=value pairs into a parameter with a value, bounds,
 * description and visibility. Each pair is applied by reflection: the pair name picks a public
 * setter taking one String on the runtime class, so the accepted names are exactly those setters,
 * including setName and any added by subclasses. Fields keep their defaults unless a pair
 * overrides them. A malformed pair, an unknown name or a value its setter cannot parse is reported
 * as IncorrectMessageException.
 */
package ru.draneto.core.net;

import ru.draneto.core.utils.StringUtils;

public class ParameteredMessage {
    
    public static final String   DELIMITER = ";";
    public static final String   MSG_PARAM_VALUE       = "value";
    public static final String   MSG_PARAM_MAX         = "max";
    public static final String   MSG_PARAM_MIN         = "min";
    public static final String   MSG_PARAM_DESCRIPTION = "description";
    public static final String   MSG_PARAM_VISIBLE     = "visible";
    
    protected String _rawParameterMessage;
    
    protected String   name        = new String( "default name" );    
    protected Double   value       = new Double( 0.0 );
    protected Double   min         = new Double( 0.0 );
    protected Double   max         = new Double( 0.0 );
    protected String   description = new String( "default description" );
    protected Boolean  visible     = new Boolean( true );
    
    /**
     * Parameter message has format: value=value;min=value;max=value;description=value;visible=value
     * 
     * @param name
     * @param _parameterMessage
     * @throws IncorrectMessageException 
     */
    public ParameteredMessage( String name, String _parameterMessage ) throws IncorrectMessageException {
        _rawParameterMessage = _parameterMessage;
        setName( name );
        // The name is set before parsing, so a "name=..." pair in the text replaces the
        // constructor argument.
        parseParameterMessage();
    }
    
    protected void parseParameterMessage() throws IncorrectMessageException {
        String[] parameters = StringUtils.split( _rawParameterMessage, DELIMITER );
        for( int i = 0; i < parameters.length; i++ ) {
            // Ok, we have parameter pair name and value,
            // next we need wprite set method with right name
            if( StringUtils.split( parameters[i], "=" ).length != 2 ) {
               // A piece is rejected unless splitting on "=" gives exactly a name and a value.
               throw new IncorrectMessageException( "Некорректный элемент параметризованного сообщения \"" + parameters[i] + "\"" );
            }
            String tempName = StringUtils.split( parameters[i], "=" )[0].trim();
            // Only the first letter is upper-cased: "min" becomes "setMin", but "MIN" becomes
            // "setMIN", which has no match and fails below.
            String methodName = "set" + tempName.substring( 0, 1 ).toUpperCase() + tempName.substring( 1 );
            Class[] paramsTypes =  { String.class };
            Object[] params =  { StringUtils.split( parameters[i], "=" )[1].trim() };           
            try {
                // A missing method and an exception thrown inside the setter both land in this
                // catch. For example, "max=abc" makes parseDouble throw, and that error is wrapped
                // by invoke.
                getClass().getMethod( methodName, paramsTypes ).invoke( this, params );
            }
            catch( Exception e ) {
                // The error quotes the whole raw text, not the single pair that failed.
                throw new IncorrectMessageException( "Некорректное параметризованное сообщение \"" + _rawParameterMessage + "\"" );
            }
        }      
    }

    public String getDescription() {
        return description;
    }

    public void setDescription( String description ) {
        this.description = description;
    }

    public Double getMax() {
        return max;
    }

    public void setMax( String max ) {
        // Throws NumberFormatException for non-numeric text. When called through
        // parseParameterMessage, this becomes an IncorrectMessageException.
        this.max = new Double(  Double.parseDouble( max ) );
    }

    public Double getMin() {
        return min;
    }

    public void setMin( String min ) {
       this.min = new Double( Double.parseDouble( min ) );
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setVisible( String visible ) {
        // Never fails: only "true" in any letter case gives true, and every other text silently
        // gives false.
        this.visible = Boolean.valueOf( visible );
    }

    public Double getValue() {
        return value;
    }

    public void setValue( String value ) {
        this.value =  new Double( Double.parseDouble( value ) );
    }
    public String getName() {
        return name;
    }
    public void setName( String name ) {
        this.name = name;
    }
}
