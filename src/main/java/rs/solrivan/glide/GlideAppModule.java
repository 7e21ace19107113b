package rs.solrivan.glide;

import android.content.Context;

import unnamed.ai;
import unnamed.am;
import unnamed.ee;
import unnamed.rm;
import unnamed.xh;
import unnamed.yh;
import unnamed.ze;

public class GlideAppModule extends am {
    @Override
    public void a(Context context, ee builder) {
        builder.a(rm.b(ze.PREFER_RGB_565).c());
        // The L on the first factor makes the product long. 1024^3 = 1,073,741,824 still fits an
        // int, but 2048 MB would not.
        long diskCacheSizeBytes = 1024L * 1024 * 1024; // 1GB
        builder.a(new xh(context, diskCacheSizeBytes));

        //stavljamo ovaj 'suptilniji' glide cache od ~3 screen bitmapa
        ai.a calculatorBuilder = new ai.a(context);
        calculatorBuilder.a(3f);
        ai calculator = calculatorBuilder.a();
        // This size comes from the screen-based calculation above, so the memory cache size
        // differs per device.
        int memoryCacheSizeBytes = calculator.b();
        builder.a(new yh(memoryCacheSizeBytes));
    }

    @Override
    public boolean a() {
        return false;
    }
}
