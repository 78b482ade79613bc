package nortania;

import java.util.List;

/** Creates the DragPayload to be used in a drag and drop operation. */
public class DragPayloadFactory {
  /**
   * The second argument is ignored; the payload never has an image.
   */
  public DragPayload createPayload(List<?> items, int o) { return DragPayload.forItems(items); }

  DragPayloadFactory() { }
}
