/** Stand-in for the RxJava lifecycle library (not served by any registry here): only the members this app calls. */
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableConverter;
import io.reactivex.rxjava3.disposables.Disposable;

public final class RxLife {

    private RxLife() {
    }

    /**
     * For observable.to(...): events arrive on the main thread, and the subscription is disposed
     * when the owner is destroyed. Subscribe on the main thread.
     */
    public static <T> ObservableConverter<T, Observable<T>> toMain(LifecycleOwner owner) {
        return upstream -> {
            Lifecycle lifecycle = owner.getLifecycle();
            LifecycleEventObserver[] watcher = new LifecycleEventObserver[1];
            return upstream.observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                            disposable.dispose();
                            return;
                        }
                        watcher[0] = (source, event) -> {
                            if (event == Lifecycle.Event.ON_DESTROY) {
                                disposable.dispose();
                            }
                        };
                        lifecycle.addObserver(watcher[0]);
                    })
                    .doFinally(() -> {
                        if (watcher[0] != null) {
                            lifecycle.removeObserver(watcher[0]);
                        }
                    });
        };
    }
}
