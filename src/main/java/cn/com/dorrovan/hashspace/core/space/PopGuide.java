/*
 * Plain value holder that pairs a pop-up type code with left and top positions. The constructor
 * takes them in the order type, left, top, which differs from the field order.
 */
package cn.com.dorrovan.hashspace.core.space;

public class PopGuide {
    private int top;
    private int popType;
    private int left;

    public PopGuide(int popType, int left, int top) {
        this.popType = popType;
        this.left = left;
        this.top = top;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getPopType() {
        return popType;
    }

    public void setPopType(int popType) {
        this.popType = popType;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }
}
