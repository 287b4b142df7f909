/*
 * Creates a ShakeDetector for the given service on whatever thread runs it, publishes it in
 * OverlayService's static field, and starts it.
 */
package com.tools.screenshot.services;

import com.tools.screenshot.shake.ShakeDetector;

class OverlayServiceStarter implements Runnable {

    final OverlayService service ;

    OverlayServiceStarter(OverlayService service) {
        this.service = service;
    }

    @Override
    public void run() {
        OverlayService.shakeDetector = new ShakeDetector(service);
        OverlayService.shakeDetector.start();
    }
}
