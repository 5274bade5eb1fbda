package com.dornenex.sdk.utils.dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows queued dialogs one at a time: the highest priority first (the earlier of equals), the
 * next when the shown one calls dispatch (on its dismiss). A dialog whose OnShowCheckListener
 * says no when its turn comes is dropped.
 */
public class DialogManager {
    /**
     * Created lazily under the class lock.
     */
    private static DialogManager instance;
    /**
     * Kept in order, highest priority first.
     */
    private final List<Config<?>> queue = new ArrayList<>();
    private Config<?> showing;

    public static synchronized DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public synchronized void add(Config<?> config) {
        // init runs on add, even for a dialog that is later dropped or removed without showing.
        config.init();
        int i = 0;
        // Using >= moves past equal priorities, so a newcomer goes after earlier ones of the same
        // priority. For example, with queued priorities 5, 3, 3, a new 3 lands at index 3.
        while (i < queue.size() && queue.get(i).priority >= config.priority) {
            i++;
        }
        queue.add(i, config);
        // Showing starts only when nothing is shown. Otherwise the dialog waits for a dispatch.
        if (showing == null) {
            showNext();
        }
    }

    /** Dismisses the shown dialog with this uuid, or takes a queued one out of the queue. */
    public synchronized void dismissByUuid(String uuid) {
        // The shown dialog stays as showing until its dismiss calls dispatch.
        if (showing != null && uuid != null && uuid.equals(showing.uuid)) {
            showing.dismiss();
            return;
        }
        // Walks backwards so removals skip nothing. Every queued dialog with this uuid is removed,
        // and a null uuid matches none.
        for (int i = queue.size() - 1; i >= 0; i--) {
            if (uuid != null && uuid.equals(queue.get(i).uuid)) {
                queue.remove(i);
            }
        }
    }

    private synchronized void dispatch(Config<?> config) {
        // Only the shown config moves the queue on. A repeated or stale dispatch does nothing.
        if (showing == config) {
            showing = null;
            showNext();
        }
    }

    /**
     * Runs under the lock, from add or dispatch. The check is made at the dialog's turn, and a
     * refused dialog is dropped, not queued again. An empty queue leaves showing null.
     */
    private void showNext() {
        while (!queue.isEmpty()) {
            Config<?> next = queue.remove(0);
            if (next.onShowCheckListener == null || next.onShowCheckListener.isCanShow()) {
                showing = next;
                // Java locks are reentrant, so a dispatch made from inside show on the same thread
                // goes through.
                next.show();
                return;
            }
        }
    }

    public static class Config<T> {
        private BaseType<T> baseType;
        /**
         * Defaults to 0 when priority is not set.
         */
        private int priority;
        private String uuid;
        private OnShowCheckListener onShowCheckListener;

        public BaseType<T> getBaseType() {
            return baseType;
        }

        /** Tells the manager this dialog is gone, so the next one shows. */
        public void dispatch() {
            // Goes through the singleton and its lock.
            getInstance().dispatch(this);
        }

        private void init() {
            // as() must have been set before add, or there is no baseType to init.
            baseType.init(this);
        }

        private void show() {
            baseType.show(this);
        }

        private void dismiss() {
            baseType.dismiss(this);
        }

        public static class Builder<T> {
            /**
             * build returns this same object, so setters called after build still change the built
             * config.
             */
            private final Config<T> config = new Config<>();

            public Builder<T> as(BaseType<T> baseType) {
                config.baseType = baseType;
                return this;
            }

            /** Higher shows first. */
            public Builder<T> priority(int priority) {
                config.priority = priority;
                return this;
            }

            public Builder<T> uuid(String uuid) {
                config.uuid = uuid;
                return this;
            }

            public Builder<T> onShowCheckListener(OnShowCheckListener listener) {
                config.onShowCheckListener = listener;
                return this;
            }

            public Config<T> build() {
                return config;
            }
        }
    }

    /** Wraps the dialog (getType) and how it is shown, dismissed and set up (init, once on add). */
    public abstract static class BaseType<T> {
        private final T type;

        public BaseType(T type) {
            this.type = type;
        }

        public T getType() {
            return type;
        }

        public abstract void show(Config<T> config);

        public abstract void dismiss(Config<T> config);

        public abstract void init(Config<T> config);
    }

    public interface OnShowCheckListener {
        boolean isCanShow();
    }
}
