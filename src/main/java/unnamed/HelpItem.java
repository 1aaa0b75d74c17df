package unnamed;

import android.view.View;

/**
 * One step of the on-screen help: the view it points at, its title and text, the shape drawn
 * around the view (CommonEnum.ShapeType), the corner for the close button
 * (CommonEnum.CornerPosition) and, for circles, the width value and colour given to the help
 * dialog.
 */
public class HelpItem {
    public String title;
    public String text;
    public int width;
    public View targetView;
    public int shapeType;
    public int closePosition;
    public int color;

    public HelpItem(String title, String text, int width, View targetView, int shapeType, int closePosition, int color) {
        this.title = title;
        this.text = text;
        this.width = width;
        this.targetView = targetView;
        this.shapeType = shapeType;
        this.closePosition = closePosition;
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public int getWidth() {
        return width;
    }

    public View getTargetView() {
        return targetView;
    }

    public int getShapeType() {
        return shapeType;
    }

    public int getClosePosition() {
        return closePosition;
    }

    public int getColor() {
        return color;
    }
}
