package com.norneno.domain.background.callback;

import android.support.annotation.Nullable;

import com.norneno.presentation.base.view.IProgress;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * What a screen wants done around one command run by the controller. Every member is optional;
 * the controller calls the hooks below on the main thread.
 */
public class BaseLoadCallback<T> {

    /**
     * Null means no progress is shown.
     */
    @Nullable
    private IProgress progress;

    /**
     * When true, the response kept from an earlier run is delivered if the network fails.
     */
    private boolean catchCache;

    @Nullable
    private Function0<Unit> onPreExecute;

    /**
     * Null means the result is dropped.
     */
    @Nullable
    private Function1<T, Unit> onSuccess;

    /**
     * Null means the error goes no further here; ErrorLoadCallback still shows it to the user.
     */
    @Nullable
    private Function1<Throwable, Unit> onError;

    @Nullable
    public IProgress getProgress() {
        return progress;
    }

    public void setProgress(@Nullable IProgress progress) {
        this.progress = progress;
    }

    public boolean isCatchCache() {
        return catchCache;
    }

    public void setCatchCache(boolean catchCache) {
        this.catchCache = catchCache;
    }

    @Nullable
    public Function0<Unit> getOnPreExecute() {
        return onPreExecute;
    }

    public void setOnPreExecute(@Nullable Function0<Unit> onPreExecute) {
        this.onPreExecute = onPreExecute;
    }

    @Nullable
    public Function1<T, Unit> getOnSuccess() {
        return onSuccess;
    }

    public void setOnSuccess(@Nullable Function1<T, Unit> onSuccess) {
        this.onSuccess = onSuccess;
    }

    @Nullable
    public Function1<Throwable, Unit> getOnError() {
        return onError;
    }

    public void setOnError(@Nullable Function1<Throwable, Unit> onError) {
        this.onError = onError;
    }

    /**
     * Called before the command starts: the pre-execute action first, then the progress is shown.
     */
    public void preExecute() {
        if (onPreExecute != null) onPreExecute.invoke();
        if (progress != null) progress.showProgress();
    }

    /**
     * The progress is hidden before onSuccess runs.
     */
    public void success(T result) {
        if (progress != null) progress.hideProgress();
        if (onSuccess != null) onSuccess.invoke(result);
    }

    /**
     * Same order as success: the progress is hidden even when no onError is set.
     */
    public void error(Throwable throwable) {
        if (progress != null) progress.hideProgress();
        if (onError != null) onError.invoke(throwable);
    }
}
