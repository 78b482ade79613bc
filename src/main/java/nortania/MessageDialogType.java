package nortania;

import org.eclipse.swt.SWT;

/**
 * Kind of a message dialog; it selects the system icon shown beside the message.
 */
public enum MessageDialogType
{
  /**
   * Each constant holds one of SWT's ICON_ style constants.
   */
  INFO(SWT.ICON_INFORMATION),
  QUESTION(SWT.ICON_QUESTION),
  WARNING(SWT.ICON_WARNING),
  ERROR(SWT.ICON_ERROR);

  private final int iconId;

  MessageDialogType(final int iconId)
  {
    this.iconId = iconId;
  }

  public final int getIconId()
  {
    return this.iconId;
  }
}
