/*
 * Holds the label and icon of one drawer entry; the navigation fragment builds a fixed list of
 * these and passes it to its adapter.
 */
package fennolin.playsmatly.folderapps;

import android.graphics.drawable.Drawable;

public class HDVideoNavigationItem
{
    private String myText;
    private Drawable myDrawable;

    public void setText ( String text )
    {
        this.myText = text;
    }

    public Drawable getDrawable ( )
    {
        return myDrawable;
    }

    public void setDrawable ( Drawable drawable )
    {
        this.myDrawable = drawable;
    }


    public HDVideoNavigationItem ( String text , Drawable drawable )
    {
        this.myText = text;
        this.myDrawable = drawable;
    }

    public String getText ( )
    {
        return myText;
    }
}
