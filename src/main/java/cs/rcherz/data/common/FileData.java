/*
 * Server data plus a local File that stays null until setFile is called.
 */
package cs.rcherz.data.common;

import cs.rcherz.data.main.ServerData;

import java.io.File;

/**
 * A downloaded file.
 */
public class FileData extends ServerData
{
    private File _file;

    public void setFile(File file)
    {
        _file = file;
    }

    public File file()
    {
        return _file;
    }
}
