package com.tellerel.gamesdk.common.utils_base.parse.project;

import android.content.Context;

import com.tellerel.gamesdk.project.JuHeProject;

/**
 * Loads the aggregator's project (JuHeProject, what SDKAPI drives) at app start.
 */
public class ProjectManager {
    private static ProjectManager instance;

    public static ProjectManager init(Context context) {
        if (instance == null) instance = new ProjectManager();
        return instance;
    }

    /**
     * Calling getInstance forces JuHeProject's class, and so its single instance, to be created
     * now.
     */
    public void loadAllProjects() {
        JuHeProject.getInstance();
    }
}
