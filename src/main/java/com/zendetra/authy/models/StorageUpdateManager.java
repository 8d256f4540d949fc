package com.zendetra.authy.models;

import com.zendetra.authy.models.exceptions.UpdateException;

import java.util.ArrayList;
import java.util.List;

/**
 * Update manager to run updates for different storage versions
 */
public class StorageUpdateManager {

    private List<UpdateTask> updateTasks = new ArrayList<>();

    /**
     * Adds UpdateTasks to be executed when the storage is updated.
     * Tasks are matched using {@link UpdateTask#version()}.
     * @throws IllegalArgumentException if the list is null or contains a null task
     */
    public void add(List<? extends UpdateTask> tasks) {
        if (tasks == null) {
            throw new IllegalArgumentException("tasks == null ");
        }

        for (UpdateTask task : tasks) {
            if (task == null) {
                throw new IllegalArgumentException("tasks contains null task");
            }
        }

        // Duplicates are kept, and a task added twice runs twice.
        updateTasks.addAll(tasks);
    }

    /**
     * Runs added UpdateTasks for versions from fromVersion (inclusive)
     * to toVersion (exclusive), in the order they were added.
     * @throws UpdateException if any task fails during updates.
     *
     * @param fromVersion storage old version
     * @param toVersion   storage new version
     */
    public void runUpdates(int fromVersion, int toVersion) throws UpdateException {
        for (UpdateTask task : updateTasks) {
            // version() is inside the try, so its failures are wrapped too.
            try {
                int targetVersion = task.version();
                if (fromVersion <= targetVersion && targetVersion < toVersion) {
                    task.runUpdate();
                }
            } catch (Exception e) {
                // Stops at the first failure. Tasks that already ran are not undone.
                throw new UpdateException("Error updating " + task, e);
            }
        }
    }

    /**
     * Represents a task which should be executed when
     * updating storage from v{@link UpdateTask#version()}
     */
    public interface UpdateTask {
        /**
         * @return the version this task updates from
         */
        int version();

        /**
         * Runs the update
         */
        void runUpdate();
    }

    public static abstract class DefaultUpdateTask implements UpdateTask {
        private int version;

        public DefaultUpdateTask(int version) {
            this.version = version;
        }

        @Override
        public int version() {
            return version;
        }

        @Override
        public String toString() {
            // Used in the UpdateException message, e.g. "MyTask: v3".
            return getClass().getSimpleName() + ": v" + version();
        }
    }
}
