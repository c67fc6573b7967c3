/*
 * Buffers typed key/value edits in a private map and applies them to the owner's d_2 map in one
 * batch. The a overloads record puts, and a() marks that d_2 should be emptied first. b() holds
 * d.c and then this object's lock while it applies the clear and the buffered edits and empties
 * the buffer. It then calls the owner's f(), runs d() only when f() returned true, and returns
 * that result.
 */
package com.ta.utdid2.c.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class d$a$a
  implements b$a
{
  /**
   * Set by a() and used by the next b(): when it is true, d_2 is emptied before the buffered edits
   * are applied, so a clear plus puts in one batch keeps only the puts.
   */
  private boolean c;
  final d$a a_6;
  private final Map<String, Object> b;

  public d$a$a(d$a owner)
  {
    this.a_6 = owner;
    this.b = new HashMap();
    this.c = false;
  }

  public final b$a a()
  {
    synchronized (this)
    {
      this.c = true;
      return this;
    }
  }

  public final b$a a(String key, float value)
  {
    synchronized (this)
    {
      this.b.put(key, Float.valueOf(value));
      return this;
    }
  }

  public final b$a a(String key, int value)
  {
    synchronized (this)
    {
      this.b.put(key, Integer.valueOf(value));
      return this;
    }
  }

  public final b$a a(String key, long value)
  {
    synchronized (this)
    {
      this.b.put(key, Long.valueOf(value));
      return this;
    }
  }

  public final b$a a(String key, String value)
  {
    synchronized (this)
    {
      this.b.put(key, value);
      return this;
    }
  }

  public final b$a a(String key, boolean value)
  {
    synchronized (this)
    {
      this.b.put(key, Boolean.valueOf(value));
      return this;
    }
  }

  public final boolean b()
  {
    int hasListeners;
    Set listenersCopy;
    List<String> changedKeys;
    boolean committed;
    synchronized (d.c)
    {
      if (this.a_6.g.size() > 0)
        hasListeners = 1;
      else
        hasListeners = 0;
      if (hasListeners != 0)
      {
        changedKeys = new ArrayList<String>();
        // The listener keys are copied while d.c is held, so the later loop outside the lock works
        // on a fixed set.
        listenersCopy = new HashSet(this.a_6.g.keySet());
      }
      else
      {
        listenersCopy = null;
        changedKeys = null;
      }
      synchronized (this)
      {
        if (this.c)
        {
          this.a_6.d_2.clear();
          this.c = false;
        }
        for (Map.Entry<String, Object> entry : this.b.entrySet())
        {
          String key = entry.getKey();
          Object value = entry.getValue();
          // a value equal to the editor itself means the key is removed
          if (value == this)
            this.a_6.d_2.remove(key);
          else
            this.a_6.d_2.put(key, value);
          if (hasListeners != 0)
            changedKeys.add(key);
        }
        // Emptying the buffer lets the same editor start a new batch without reapplying old edits.
        this.b.clear();
      }
      committed = this.a_6.f();
      if (committed)
        this.a_6.d();
    }
    if (hasListeners != 0)
    {
      for (int index = changedKeys.size() - 1; index >= 0; index--)
      {
        changedKeys.get(index);
        for (b$b listener : (Set<b$b>) listenersCopy)
        {
          if (listener != null)
          {
            d$a owner = this.a_6;
          }
        }
      }
    }
    return committed;
  }
}
