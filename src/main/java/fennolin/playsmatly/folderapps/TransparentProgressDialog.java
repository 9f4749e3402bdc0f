package fennolin.playsmatly.folderapps;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageView;

/**
 * A dialog with no title and a clear background that shows one drawable, used while an
 * interstitial loads.
 */
public class TransparentProgressDialog extends Dialog {

    public TransparentProgressDialog(Context context, int resourceIdOfImage) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView hdimageView = new ImageView(context);
        hdimageView.setImageResource(resourceIdOfImage);
        setContentView(hdimageView);
    }
}
