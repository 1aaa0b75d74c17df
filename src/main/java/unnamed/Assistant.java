package unnamed;

/**
 * An assistant the user can chat with: its name, avatar, full-body picture and the id sent with
 * chat requests (CommonEnum.TenderResponse). Stored in settings as JSON.
 */
public class Assistant {
    public String title;
    public int iconRes;
    public int fullBodyRes;
    public Integer id;

    public Assistant(String title, int iconRes, int fullBodyRes, int id) {
        this.title = title;
        this.iconRes = iconRes;
        this.fullBodyRes = fullBodyRes;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}
