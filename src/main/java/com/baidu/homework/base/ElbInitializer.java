package com.baidu.homework.base;

/**
 * Start-up step of the load-balancer (ELB) settings, run by BaseApplication.onCreateInit once the
 * network stack is up and before the launch tasks. The app keeps no load-balancer settings of its
 * own: requests go to the host that ServerHostConfig gives, so there is nothing to set up.
 */
public class ElbInitializer {

    public static void init() {
    }
}
