/*
 * Read and write access to one service's configuration: its name, its direction and the names of
 * its request, pivot and response chains, plus three lists of properties, handlers and chains.
 * Each list offers a whole-array getter, an index getter and a length, and it changes only through
 * its add method, since the interface declares no setter or remove for the lists.
 */
package au.gov.welberel.hiconline.handler.model;

import au.gov.welberel.hiconline.lib.business.BaseDetails;

public abstract interface ServiceDetails extends BaseDetails {

  public abstract PropertyDetails[] getProperty ();

  public abstract PropertyDetails getProperty (int idx);

  public abstract int getPropertyLength ();

  public abstract HandlerDetails[] getHandler ();

  public abstract HandlerDetails getHandler (int idx);

  public abstract int getHandlerLength ();

  public abstract ChainDetails[] getChain ();

  public abstract ChainDetails getChain (int idx);

  public abstract int getChainLength ();

  public abstract String getName ();

  public abstract void setName (String value);

  public abstract String getDirection ();

  public abstract void setDirection (String value);

  public abstract String getRequestChain ();

  public abstract void setRequestChain (String value);

  public abstract String getPivotChain ();

  public abstract void setPivotChain (String value);

  public abstract String getResponseChain ();

  public abstract void setResponseChain (String value);

  public abstract void addProperty (PropertyDetails prop);

  public abstract void addHandler (HandlerDetails handler);

  public abstract void addChain (ChainDetails chain);
}
