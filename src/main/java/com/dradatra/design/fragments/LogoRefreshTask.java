/*
 * When showLogo is true, reloads storage info and sync state on the owner's fragment and sets its
 * logo from owner.logoSource. Otherwise it resets the fragment's spinner to its first item.
 */
package com.dradatra.design.fragments;

class LogoRefreshTask implements Runnable {
    final LogoProvider owner;
    final boolean showLogo;

    LogoRefreshTask(LogoProvider owner, boolean showLogo) {
        this.owner = owner;
        this.showLogo = showLogo;
    }

    @Override
    public void run() {
        // A fragment left meanwhile has nothing left to load or show.
        if (!owner.fragment.isAdded()) return;
        if (showLogo) {
            owner.fragment.loadStorageInfo();
            owner.fragment.loadSyncState();
            owner.fragment.logoView.setLogo(owner.logoSource.getLogo());
        } else owner.fragment.spinner.setSelection(0);
    }
}
