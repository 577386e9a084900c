package com.tencent.tmassistantbase.common;

public final class ServerConfig {
  /**
   * One shared instance; the url is final, so it never changes while the process runs.
   */
  private static final ServerConfig INSTANCE = new ServerConfig();
  /** The request server; its address is not part of this source, so the name is a placeholder. */
  private final String serverUrl = "http://assistant.example/";

  public static ServerConfig getInstance() {
    return INSTANCE;
  }

  public String getServerUrl() {
    return serverUrl;
  }
}
