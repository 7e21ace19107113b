package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Starts image loads for a context: Glide's request manager for it, with requests built as
 * TypedRequestBuilder so the screens' option chains keep that type.
 */
public final class GlideContext {

    private final Context context;
    private final RequestManager requestManager;

    private GlideContext(Context context, RequestManager requestManager) {
        this.context = context;
        this.requestManager = requestManager;
    }

    public static GlideContext with(Context context) {
        return new GlideContext(context, Glide.with(context));
    }

    public TypedRequestBuilder<Drawable> load(String url) {
        return new TypedRequestBuilder<>(Glide.get(context), requestManager, Drawable.class, context).load(url);
    }
}
