/*
 * Keeps an opener and a selected list so that its primary-button handler can pass that list to
 * FilePairOpener.access$000.
 */
package nortania;

import java.util.List;

final class ApplyListAction extends ResultDispatcher
	{
	private List items;
	private FilePairOpener opener;

	ApplyListAction(final FilePairOpener filePairOpener,final List selected)
		{
		super();
		this.opener=filePairOpener;
		this.items=selected;
		}

	@Override
	protected final void onPrimary()
		{
		FilePairOpener.access$000(this.opener,this.items);
		}
	}
