/*
 * Holds one document metadata entry as a numeric type code plus its text, and maps the code to a
 * key name. It reports itself as neither indirect nor a stream, has no chunks, and hands itself to
 * a listener through accept.
 */
package unnamed;

import com.itextpdf.text.DocumentException;

import java.util.ArrayList;
import java.util.List;

public class DocumentMetaElement implements DocumentElement
{
    public final StringBuffer value;
    public final int typeCode;

    public DocumentMetaElement(int typeCode, String value)
    {
        this.typeCode = typeCode;
        this.value = new StringBuffer(value);
    }

    public String getValue()
    {
        return value.toString();
    }

    @Override
    public boolean isIndirect()
    {
        return false;
    }

    @Override
    public boolean accept(DocumentEventListener listener)
    {
        try
        {
            // A DocumentException thrown by the listener is swallowed, and accept returns false.
            return listener.onDocumentEvent(this);
        }
        catch (DocumentException e){}
        return false;
    }

    public String getKeyName()
    {
        // Codes 1 to 6 each map to a name; for example, 5 gives producer. Any other code gives
        // unknown.
        switch (this.typeCode)
        {
            case 1:
                return "title";
            case 4:
                return "author";
            case 6:
                return "creationdate";
            case 5:
                return "producer";
            case 3:
                return "keywords";
            case 2:
                return "subject";
        }

        return "unknown";
    }

    @Override
    public boolean isStream()
    {
        return false;
    }

    @Override
    public int type()
    {
        return this.typeCode;
    }

    @Override
    public List<Chunk> getChunks()
    {
        // Returns a new empty list on every call.
        return new ArrayList<>();
    }
}
