package nortania;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;

public final class XmlUtils
{
    /**
     * Writes the given persistable to a new XML document. If the object graph
     * contains cicrular references, a CircularReferenceException is thrown.
     *
     * @param t the object to serialize.
     * @param version the version string to write into the XML document.
     * @param r used for mapping the passed object's class name to associated
     * class.
     *
     * @see XmlUtils#writeXmlWithReferences() XmlUtils.writeXmlWithReferences
     *
     * @return an XML document wrapping the given object.
     * @throws nortania.CircularReferenceException if one occurs.
     */
    public static XmlDocument writeXml(final Persistable t, final String version,
        @NotNull final ObjectNameRegistry r
    )
        throws CircularReferenceException
    {
        // EMPTY passes no value holder, so shared references cannot be resolved and repeated
        // objects fail.
        return writeXmlWith(t, version, r, DelegatingSource.EMPTY);
    }

    /**
     * Writes the given persistable to a new XML document. The object graph is
     * written without circular references, by using references, identifying the
     * objects to be written twice.
     *
     * @param t the object to serialize.
     * @param version the version string to write into the XML document.
     * @param r used for mapping the passed object's class name to associated class.
     *
     * @return an XML document wrapping the given object.
     * @throws nortania.CircularReferenceException if one occurs.
     */
    public static XmlDocument writeXmlWithReferences(
        final Persistable t, final String version, @NotNull final ObjectNameRegistry r
    )
        throws CircularReferenceException
    {
        // The registry also serves as value holder, allowing shared objects to be written as
        // references.
        return writeXmlWith(t, version, r, r);
    }

    private static XmlDocument writeXmlWith(
        final Persistable t, final String version, @NotNull final ObjectNameRegistry r,
        @NotNull final ValueHolder2 valueHolder) throws CircularReferenceException
    {
        final WriterIdResolver idResolver = new WriterIdResolver(r);

        final ElementWriter writer = new ElementWriter(
            idResolver, valueHolder);

        writer.setPersistable(version, t);

        final XmlDocument document = writer.getDocument();

        // Checked after the full write, since a reference may precede its object's full write.
        idResolver.verifyWritten(t);

        return document;
    }

    /**
     * Saves the <code>XmlDocument</code> under the specified file, encoding it in the
     * given encoding.
     *
     * @param document the XML document to save.
     * @param file the file to create.
     * @param enc the encoding of the file.
     */
    @SneakyThrows
    public static void saveXml(
        final XmlDocument document,
        File file,
        final String enc)
    {
        // Written to a temp file beside the target first, so a failed write leaves the existing
        // file untouched.
        final File tempFile = File.createTempFile(
            file.getName() + "--", "backup", file.getParentFile());

        try (final FileOutputStream fos = new FileOutputStream(tempFile))
        {
            // Encoding is given both to the stream writer and to the XML writer, so the declared
            // and actual encodings match.
            writeXmlTo(document, new OutputStreamWriter(fos, enc), "\t", enc);
        }

        LOG.debug(tempFile + " written with size=" + tempFile.length());

        // Delete then move is two steps; a failure between them leaves only the temp file.
        FileUtils2.deleteFile(file);

        FileUtils2.moveFile(tempFile, file);

        LOG.debug(tempFile + " renamed to " + file + " with size=" + file.length());
    }

    private static void writeXmlTo(
        final XmlDocument document, final Writer writer,
        final String indent, final String encoding
    )
        throws IOException
    {
        XmlWriter xmlWriter = null;

        try
        {
            xmlWriter = new XmlWriter(writer, indent, true, encoding);

            xmlWriter.write(document);

            final XmlWriter written = xmlWriter;
            xmlWriter = null;
            written.close();
        }
        finally
        {
            if (xmlWriter != null)
            {
                try
                {
                    // Close failures are ignored so they cannot hide an exception from write.
                    xmlWriter.close();
                }
                catch (final IOException ignored)
                {
                }
            }
        }
    }

    /**
     * Reads an XML document from the given file.
     *
     * @param file the XML file to open.
     *
     * @return the XML document read from the given file.
     *
     * @throws FileNotFoundException if the file is not found or not readable.
     * @throws XmlException if the content of the file cannot be read.
     */
    public static XmlDocument readXml(@NotNull final File file) throws FileNotFoundException, XmlException
    {
        // Opened outside try, so a missing file throws before anything needs closing.
        final BufferedInputStream byteStream = new BufferedInputStream(new FileInputStream(file));
        final XmlDocument document;

        try
        {
            final ElementReader elementReader = new ElementReader(byteStream, false);

            document = elementReader.parse();
        }
        finally
        {
            try
            {
                byteStream.close();
            }
            catch (final IOException u)
            {
                // A close failure is only logged; the parsed document is still returned.
                LOG.errorException("Could not close file " + file.getAbsolutePath(), u);
            }
        }

        return document;
    }

    public static Persistable readObjectFromXml(
        final XmlDocument document, @NotNull final ObjectNameRegistry m,
        final ErrorHandler2 errorHandler
    )
        throws StorageException
    {
        return readObjectWith(document, m, DelegatingSource.EMPTY, errorHandler);
    }

    public static Persistable readObjectWithReferences(
        final XmlDocument document, @NotNull final ObjectNameRegistry m,
        final ErrorHandler2 errorHandler
    )
        throws StorageException
    {
        return readObjectWith(document, m, m, errorHandler);
    }

    private static Persistable readObjectWith(
        final XmlDocument document, @NotNull final ObjectNameRegistry m,
        @NotNull final ValueHolder2 valueHolder, final ErrorHandler2 errorHandler
    )
        throws StorageException
    {
        // A fresh registry per call keeps ids from different documents apart.
        final ObjectRegistry objectRegistry = new ObjectRegistry(m);
        final ElementReader2 reader2 = new ElementReader2(objectRegistry, errorHandler, valueHolder);

        return reader2.readRoot(document);
    }

    private static final AppLogger LOG;

    static
    {
        LOG = LogManager.getLogger("q.description.xml.utils");
    }

}
