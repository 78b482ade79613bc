/*
 * Menu bar definition with a single File node, which addFileMenu fills and which is then
 * registered.
 */
package nortania;

final class FileMenu extends MainMenuBase
{
    FileMenu()
    {
        MenuNode fileNode = new MenuNode( "File" );
        this.addFileMenu( fileNode );
        this.registry.addNode( fileNode );
    }
}
