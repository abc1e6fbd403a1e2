/*
 * Shows a number using bitmap digit images instead of a font. The eleven images are decoded once
 * into a static array shared by all instances. onMeasure sizes the view from the width of the
 * digit 4 image times the character count, and sets the scale that onDraw applies before drawing
 * each character's bitmap left to right. setNumber stores the text, redraws, and asks for a new
 * layout only when the text gets longer.
 */
package com.quararex.guess.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quararex.guess.R;

public class DigitalView extends View {

    /**
     * Set in onMeasure and used in onDraw; it stays 1.0 unless the height is exact.
     */
    private float scale;
    /**
     * Order matters: index i holds digit i and index 10 the minus sign, matching the switch in
     * onDraw.
     */
    private static final int digitResIds[] = {
            R.drawable.num_0,
            R.drawable.num_1,
            R.drawable.num_2,
            R.drawable.num_3,
            R.drawable.num_4,
            R.drawable.num_5,
            R.drawable.num_6,
            R.drawable.num_7,
            R.drawable.num_8,
            R.drawable.num_9,
            R.drawable.num_minus,
    };

    private String number = "0";

    /**
     * Static, so the images are decoded once per process with the resources of the first view
     * created.
     */
    private static Bitmap digitBitmaps[];

    public DigitalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadBitmaps();
    }

    private void loadBitmaps() {
        if (digitBitmaps == null) {
            // 11 slots, one per entry of digitResIds.
            digitBitmaps = new Bitmap[11];
            Resources resources = getContext().getResources();
            for (int i = 0; i < digitResIds.length; i++) {
                digitBitmaps[i] = BitmapFactory.decodeResource(resources, digitResIds[i]);
            }
        }
    }

    private int getNumberCount() {
        return number == null ? 0 : number.length();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Does nothing once the shared array exists, so the repeated call costs little.
        loadBitmaps();

        Paint paint = new Paint();
        String text = number;

        canvas.save();
        canvas.scale(scale, scale);

        char[] chars = text.toCharArray();
        int startX = 0;

        for (char c : chars) {
            int index;
            switch (c) {
                case '0':
                    index = 0;
                    break;
                case '1':
                    index = 1;
                    break;
                case '2':
                    index = 2;
                    break;
                case '3':
                    index = 3;
                    break;
                case '4':
                    index = 4;
                    break;
                case '5':
                    index = 5;
                    break;
                case '6':
                    index = 6;
                    break;
                case '7':
                    index = 7;
                    break;
                case '8':
                    index = 8;
                    break;
                case '9':
                    index = 9;
                    break;
                case '-':
                    index = 10;
                    break;
                // Any character other than a digit or minus is drawn as the zero image.
                default:
                    index = 0;
            }

            canvas.drawBitmap(digitBitmaps[index], startX, 0, paint);
            // Advances by each image's own width, in unscaled units because the canvas is already
            // scaled.
            startX += digitBitmaps[index].getWidth();
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);

        // The digit 4 image's width serves as every character's width when measuring, while
        // drawing uses each image's real width.
        int w = digitBitmaps[4].getWidth();
        // Under AT_MOST the view takes its natural size at scale 1, for example 3 characters of
        // width 20 give 60 pixels, and the width spec is not consulted.
        if (heightMeasureMode == MeasureSpec.AT_MOST) {
            int h = digitBitmaps[4].getHeight();
            setMeasuredDimension(w * getNumberCount(), h);
            scale = 1.0f;
        } else if (heightMeasureMode == MeasureSpec.EXACTLY) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int heightBitmap = digitBitmaps[0].getHeight();
            // Fits the digit height to the exact height, for example 60 over an image height of 40
            // gives scale 1.5.
            scale = height * 1.0f / heightBitmap;
            int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
            // With an AT_MOST width the width is fixed to characters × scale × w, for example 3 ×
            // 1.5 × 20 = 90 pixels; otherwise the given width spec is passed through.
            super.onMeasure(widthMeasureMode == MeasureSpec.AT_MOST ? MeasureSpec.makeMeasureSpec((int) (number.length() * scale * w), MeasureSpec.EXACTLY) : widthMeasureSpec, heightMeasureSpec);
        } else if (heightMeasureMode == MeasureSpec.UNSPECIFIED) {
            setMeasuredDimension(w * getNumberCount(), digitBitmaps[4].getHeight());
            scale = 1.0f;
        }
    }

    public void setNumber(int num) {
        // A negative value such as -12 becomes "-12" and uses the minus image.
        setNumber(String.valueOf(num));
    }

    public void setNumber(String text) {
        // Read before assignment, so the comparison below is against the previous text; shorter
        // text keeps the old measured width.
        int oldLength = getNumberCount();
        number = text;
        invalidate();
        // more digits need more room
        if (number.length() > oldLength) {
            requestLayout();
        }
    }

}
