package com.tencent.tmassistantbase.network;

/** The carriers' WAP gateways, which a WAP access point has to send HTTP through. */
final class ProxyConfig {
  static final String CMWAP_HOST = "10.0.0.172";
  static final String CTWAP_HOST = "10.0.0.200";
  /**
   * One port for both gateways; only the host differs by carrier.
   */
  static final int PROXY_PORT = 80;
}
