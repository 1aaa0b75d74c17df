package unnamed;

import java.io.EOFException;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Base class for typed values with an optional byte payload.
 */
public abstract class BaseNamedValue implements Serializable {
    public int type;
    public PdfReferenceObject header;
    public byte[] payload;

    public BaseNamedValue(int type){
        this.type = type;
    }
    public BaseNamedValue(int type, byte[] payload) {
        // The array is kept by reference and not copied, so later changes by the caller show up in
        // the payload.
        this.payload = payload;
        this.type = type;
    }
    /**
     * The string is stored encoded by StringCodec with a null second argument. toString decodes it
     * the same way.
     */
    public BaseNamedValue(int type, String payload) {
        this.type = type;
        this.payload = StringCodec.encodeString(payload, null);
    }
    
    /**
     * These checks compare only the numeric code. hasKnownType treats 7 and 10 as unknown, so
     * isTypeSeven and isTypeTen can be true for a type that is not known.
     */
    public boolean isTypeSix(){return type == 6;}
    public boolean isTypeTen(){return type == 10;}
    public boolean isTypeFour(){return type == 4;}
    public boolean isTypeEight(){return type == 8;}
    public boolean isTypeTwo(){return type == 2;}
    public boolean isTypeSeven(){return type == 7;}
    public boolean isTypeThree(){return type == 3;}
    public boolean isTypeFive(){return type == 5;}
    public boolean isTypeOne(){return type == 1;}


    /**
     * Setter for payloadText
     * @param payloadText payloadText to set
     */
    public void setPayloadText(String payloadText)
    {
        payload = StringCodec.encodeString(payloadText, null);
    }
    /**
     * Setter for header
     * @param header header to set
     */
    public void setHeader(PdfReferenceObject header)
    {
        this.header = header;
    }
    /**
     * Writes the value to stream
     * @param outputControl output control
     * @param to destination stream
     * @throws EOFException
     */
    public void writeTo(Request outputControl, OutputStream to) throws EOFException
    {
        // Any Throwable, IOException from write included, leaves unchanged through sneakyThrow.
        try
        {
        // With a null payload nothing is written, not even the tag.
        if (payload!=null)
        {
        // The tag goes through outputControl before the raw bytes are written, so the payload
        // always follows its tag.
        Request.writeTag(outputControl,11,this);
        to.write(payload);
        }
        }
        catch (Throwable thrown)
        {
            // other I/O errors are rethrown without being declared
            throw sneakyThrow(thrown);
        }
    }
    /**
     * Getter for type
     * @return Returns the type.
     */
    public int getType()
    {
        return type;
    }
    /**
     * Getter for payload
     * @return the payload, can be null
     */
    public byte[] getPayload()
    {
        return payload;
    }
    /**
     * Getter for header
     * @return header, can be null
     */
    public PdfReferenceObject getHeader()
    {
        return header;
    }
    /**
     * Does tag type known
     * @return true if tag type is known
     */
    public boolean hasKnownType()
    {
        switch(type)
        {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
                return true;
        }
        return false;
    }
    @Override
    public String toString()
    {
        // Without a payload the default Object text is returned instead of decoded bytes.
        if (payload==null)
            return super.toString();
        return StringCodec.decodeBytes(payload, null);
    }

    /**
     * The cast is erased at runtime, so the original Throwable is thrown as it is. The return type
     * only lets callers write throw; the method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
