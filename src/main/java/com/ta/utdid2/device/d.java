/*
 * Keeps a key built in the constructor with com.ta.utdid2.b.a.b.a using flag 2, and passes it with
 * each input to com.ta.utdid2.b.a.a. a(byte[]) first encodes the bytes with that same call.
 */
package com.ta.utdid2.device;

import java.util.Random;

public final class d
{
  private static Random b_3 = new Random();
  private String a_6 = "";

  public d()
  {
    this.a_6 = com.ta.utdid2.b.a.b.a(this.a_6.getBytes(), 2);
  }

  public final String a(String content)
  {
    return com.ta.utdid2.b.a.a.a(this.a_6, content);
  }

  public final String a(byte[] aBytes)
  {
    String content = com.ta.utdid2.b.a.b.a(aBytes, 2);
    return com.ta.utdid2.b.a.a.a(this.a_6, content);
  }
  public final String b(String content)
  {
    return com.ta.utdid2.b.a.a.b(this.a_6, content);
  }
}
