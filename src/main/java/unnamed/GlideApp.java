package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Starts image loads for a context: Glide's request manager for it, with requests built as
 * GlideRequest so the screens' option chains keep that type.
 */
public final class GlideApp {

    private final Context context;
    private final RequestManager requestManager;

    private GlideApp(Context context, RequestManager requestManager) {
        this.context = context;
        this.requestManager = requestManager;
    }

    public static GlideApp with(Context context) {
        return new GlideApp(context, Glide.with(context));
    }

    public GlideRequest<Drawable> load(String url) {
        return new GlideRequest<>(Glide.get(context), requestManager, Drawable.class, context).load(url);
    }
}
