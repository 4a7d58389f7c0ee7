/*
 * Declares the callbacks about elements, indexed elements, binary data, text and binary values,
 * signing and plain callback data. The one-element boolean arrays let the receiver write a flag
 * back to the caller, since Java passes booleans by value.
 */
package CalmeMex;

/**
 * The callbacks of a NameConverter's owner.
 */
public interface CallbackHandler
{
    void onElement(String _id, String _name, boolean[] _cancel_setme_flag);

    void onIndexedElement(int _index, String _name);

    void onBinaryData(String _name, byte[] _data);

    void onTextValue(String _id, String _name, String _data_mime_type, String _text_value);

    void onBinaryValue(String _id, String _name, String _value_type, byte[] _binary_value);

    void onSign(byte[] _signature, String _signature_asn1_structure_name, String _cert_name,
                String _data_to_be_signed, boolean[] _cancel_setme_flag);

    void onCallbackData(String _callback_data);
}
