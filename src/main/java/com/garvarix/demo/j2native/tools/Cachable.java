package com.garvarix.demo.j2native.tools;

/**
 * <p>Interface for objects that can be stored in a {@link Cache}.</p>
 *
 */
public interface Cachable {

  /**
   * Returns cachable object int identification.
   *
   * @return cachable object int identification
   */
  public int getId();

  /**
   * Returns cachable object string identification.
   *
   * @return cachable object string identification
   */
  public String getIdent();

}
