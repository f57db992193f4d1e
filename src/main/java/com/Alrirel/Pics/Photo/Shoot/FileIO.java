package com.Alrirel.Pics.Photo.Shoot;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/** Files of the app, by name. */
public interface FileIO {
	/**
	 * The caller closes the returned stream; returnFile names the same file without creating it.
	 */
	OutputStream writeFile(String fileName) throws IOException;

	File returnFile(String fileName);
}
