package core.modules.stream.common.rx;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** How the stream's views run a lookup: on the I/O threads, with its result on the main thread. */
public final class RxTransformers {
    public static final SingleTransformer<Object, Object> DEFAULT =
            upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    private RxTransformers() {}
}
