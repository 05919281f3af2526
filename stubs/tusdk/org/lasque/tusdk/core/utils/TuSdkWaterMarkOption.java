/* Stand-in for TuSDK's watermark settings: holds what the app sets. */
package org.lasque.tusdk.core.utils;

import android.graphics.Bitmap;

public class TuSdkWaterMarkOption {
    public enum TextPosition { Left, Right }

    public enum WaterMarkPosition { TopLeft, TopRight, BottomLeft, BottomRight, Center }

    public String markText;
    public String markTextColor;
    public int markTextSize;
    public String markTextShadowColor;
    public Bitmap markImage;
    public TextPosition markTextPosition;
    public WaterMarkPosition markPosition;
    public float markMargin;
    public int markTextPadding;

    public void setMarkText(String text) { markText = text; }
    public void setMarkTextColor(String color) { markTextColor = color; }
    public void setMarkTextSize(int size) { markTextSize = size; }
    public void setMarkTextShadowColor(String color) { markTextShadowColor = color; }
    public void setMarkImage(Bitmap image) { markImage = image; }
    public void setMarkTextPosition(TextPosition position) { markTextPosition = position; }
    public void setMarkPosition(WaterMarkPosition position) { markPosition = position; }
    public void setMarkMargin(float margin) { markMargin = margin; }
    public void setMarkTextPadding(int padding) { markTextPadding = padding; }
}
