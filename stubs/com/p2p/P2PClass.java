// Stand-in for the native P2P download client (com.p2p), which no registry serves. The app only keeps a
// reference to one; none is made here.
package com.p2p;

public class P2PClass {
}
