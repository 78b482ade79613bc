/*
 * Runs when settings change and pushes the current options to every view attached to the provider,
 * reading the provider's package-visible listener list.
 */
package nortania;

import java.util.Iterator;

final class ViewReattacher implements Runnable
{
    private ViewSettingsProvider provider;

    ViewReattacher( ViewSettingsProvider provider )
    {
        this.provider = provider;
    }

    @Override
    public final void run()
    {
        for ( Iterator iterator = this.provider.listeners.iterator(); iterator.hasNext();)
        {
            DiffViewController view = ( ( DiffViewController ) iterator.next() );
            this.provider.pushOptions( view );
        }
    }
}
