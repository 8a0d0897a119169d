// Stand-in for Tencent Matrix (not served here): remembers the name of the fragment in front.
package com.tencent.matrix;

/**
 * Holds the name of the fragment currently shown, as the app reports it.
 */
public enum AppActiveMatrixDelegate {
    INSTANCE;

    private String currentFragmentName;

    public void setCurrentFragmentName(String name) {
        currentFragmentName = name;
    }
}
