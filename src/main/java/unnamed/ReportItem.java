/*
 * Mutable data holder with text fields, an index and a level, two flags and creation and update
 * dates. All fields are public and also reachable through getters, and most have setters.
 */
package unnamed;

import java.util.Date;

public class ReportItem {
    public String code, title, type, label, note;
    /**
     * index and level stay 0, and the flags stay false, until they are set.
     */
    public int index, level;
    /**
     * visible and enabled have getters but no setters, so they are written only through the
     * fields.
     */
    public boolean visible, enabled;
    /**
     * The getters and setters pass the Date objects themselves, so changing a returned date
     * changes the date stored in this item.
     */
    public Date createdDate, updatedDate;

    public String getLabel() {
        return label;
    }

    public Date getUpdatedDate() {
        return updatedDate;
    }

    public String getCode() {
        return code;
    }

    public int getLevel() {
        return level;
    }

    public String getNote() {
        return note;
    }

    public String getTitle() {
        return title;
    }

    public int getIndex() {
        return index;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public String getType() {
        return type;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public void setType(String type) {
        this.type = type;
    }
}
