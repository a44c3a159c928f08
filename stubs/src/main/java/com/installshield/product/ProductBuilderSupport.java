// Stand-in for the installer host: what a product bean is built with.
package com.installshield.product;

import com.installshield.archive.ArchiveBuilderSupport;
import com.installshield.wizard.service.ServiceBuilderSupport;

public interface ProductBuilderSupport extends ArchiveBuilderSupport, ServiceBuilderSupport {
}
