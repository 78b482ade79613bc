/*
 * Holds one main menu, one second main menu and one action catalog. Each is created along with the
 * instance and returned by its getter. The fields are final and set by initializers, so the null
 * checks in the getters cannot trigger, and each call returns the same object.
 */
package nortania;

public final class MenuSet
{
    private final MainMenu mainMenu = new MainMenu();
    private final MainMenu2 mainMenu2 = new MainMenu2();
    private final ActionCatalog actionCatalog = new ActionCatalog();

    public final MainMenu getMainMenu()
    {
        MainMenu mainMenu = this.mainMenu;
        if ( mainMenu == null )
        {
            throw new IllegalStateException( "@NotNull method must not return null" );
        }
        else
        {
            return mainMenu;
        }
    }

    public final MainMenu2 getMainMenu2()
    {
        MainMenu2 mainMenu2 = this.mainMenu2;
        if ( mainMenu2 == null )
        {
            throw new IllegalStateException( "@NotNull method must not return null" );
        }
        else
        {
            return mainMenu2;
        }
    }

    public final ActionCatalog getActionCatalog()
    {
        ActionCatalog actionCatalog = this.actionCatalog;
        if ( actionCatalog == null )
        {
            throw new IllegalStateException( "@NotNull method must not return null" );
        }
        else
        {
            return actionCatalog;
        }
    }
}
