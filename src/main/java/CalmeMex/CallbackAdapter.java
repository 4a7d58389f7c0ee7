/*
 * Forwards events to an optional CallbackListener and exposes name conversion through a
 * NameConverter that the adapter builds itself. Every constructor ends in the three-argument one,
 * which sets the converter up with empty prefix, suffix, namespace and separator, and with
 * validation and strictness off; convert relies on that setup. Converter failures, whether in
 * setup or in conversion, surface as the unchecked RetryableException.
 */
package CalmeMex;

public class CallbackAdapter implements CallbackHandler
{
    /**
     * Holds the NameConverter, while the listener lives in listener; every constructor reaches the
     * assignment, so it is non-null on any constructed adapter.
     */
    private NameConverter delegate = null;
    /**
     * Optional; when null, each callback returns without doing anything.
     */
    private CallbackListener listener = null;

    public CallbackAdapter() {
        this(null);
    }

    public CallbackAdapter(CallbackListener delegate) {
        this(delegate, null);
    }

    public CallbackAdapter(CallbackListener delegate, Object extra)
    {
        listener  = delegate;

        // the converter is configured while the flag is raised
        try {
            // The converter is handed this adapter, plus extra or, when extra is null, this
            // adapter again.
            this.delegate = new NameConverter(this, extra == null ? this : extra);
            this.delegate.configuring            = true;
            this.delegate.setValidating(false);
            this.delegate.setPrefix("");
            this.delegate.setSuffix( "");
            this.delegate.setNamespace(         "");
            this.delegate.setSeparator(           "");
            this.delegate.setStrict(                  false);
        } catch(ComponentException e) {
            // Wrapping keeps the constructors free of checked exceptions.
            throw new RetryableException(e);
        }
        // The flag is lowered once configuration is done; a failure is rethrown as in convert.
        this.delegate.configuring    = false;
    }

    public String convert(String _name)
    {
        try {
            return delegate.convertName(_name);
        } catch(ComponentException noe) {
            throw new RetryableException(noe);
        }
    }

    @Override
    public void onElement( String _id, String _name, boolean[] _cancel_setme_flag)
    {
        // With no listener, the cancel flag array is left exactly as the caller passed it.
        if( listener != null )
            listener.onElement( _id, _name, _cancel_setme_flag );
    }

    @Override
    public void onIndexedElement( int _index, String _name)
    {
        if( listener != null )
            listener.onIndexedElement( _index, _name );
    }

    @Override
    public void onBinaryData( String _name, byte[] _data )
    {
        if( listener != null )
            listener.onBinaryData( _name, _data );
    }

    @Override
    public void onTextValue(          String   _id,          String   _name,          String _data_mime_type,          String _text_value )
    {
        if( listener != null )
            listener.onTextValue(                       _id,                            _name,       _data_mime_type, _text_value );
    }

    @Override
    public void onBinaryValue( String _id, String _name, String _value_type, byte[] _binary_value)
    {
        if( listener != null )
            listener.onBinaryValue(                       _id,         _name,     _value_type, _binary_value );
    }

    @Override
    public void onSign( byte[] _signature,
                   String _signature_asn1_structure_name,
                   String            _cert_name,
                   String _data_to_be_signed, boolean[] _cancel_setme_flag)
    {
        // Arguments pass through unchanged, including the caller's cancel flag array, which the
        // listener receives as the same object.
        if( listener != null )
            listener.onSign(                        _signature,
                                          _signature_asn1_structure_name,
                                                             _cert_name,
                                                _data_to_be_signed, _cancel_setme_flag );
    }

    @Override
    public void onCallbackData(          String  _callback_data)
    {
        if( listener != null )
            listener.onCallbackData(  _callback_data );
    }
}
