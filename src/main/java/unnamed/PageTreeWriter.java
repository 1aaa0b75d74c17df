/*
 * Builds a balanced PDF page tree with up to ten children per node. addPage writes each page at
 * once, sets its Parent to the current leaf node and reserves a new leaf reference every ten
 * pages. buildTree, called after all pages have been added, writes the leaf Pages dictionaries,
 * then groups each level's nodes under new parents one level up until a single node remains, and
 * returns that node as the root.
 */
package unnamed;

import com.itextpdf.text.ExceptionConverter;

import java.io.IOException;
import java.util.ArrayList;

public class PageTreeWriter {

        public HashCalculator writer;

        public ArrayList<PdfIndirectReference> pages = new ArrayList();

        public ArrayList<PdfIndirectReference> pageNodes = new ArrayList();

        public int fanOut = 10;

        public PdfIndirectReference lastRoot;

        public PageTreeWriter(HashCalculator writer) {
            this.writer = writer;
        }

        public void addPage(PdfDictionary page) {
            PdfIndirectReference ref;
            PdfIndirectReference parent;
            try {
                // A new leaf is reserved on the 1st, 11th, 21st page and so on, so each leaf holds
                // at most fanOut pages.
                if (this.pages.size() % this.fanOut == 0) {
                    this.pageNodes.add(this.writer.createReference());
                }
                parent = this.pageNodes.get(this.pageNodes.size() - 1);
                page.setValue(CacheKey.PARENT, parent);
                ref = this.writer.getPageReference();
                this.writer.writeObject(page, ref);
                this.pages.add(ref);
            } catch (Exception exc) {
                throw new ExceptionConverter(exc);
            }
        }

        public PdfIndirectReference buildTree() throws IOException {
            if (this.pages.isEmpty()) {
                throw new IOException(MessageBundle.getMessage("the.document.has.no.pages"));
            }
            ArrayList<PdfIndirectReference> pagesParents = this.pageNodes;
            ArrayList<PdfIndirectReference> pagesChildren = this.pages;
            ArrayList<PdfIndirectReference> futureParents = new ArrayList();
            int span = 1;
            while (true) {
                // Pages under one full node of this level: 10 for leaves, 100 one level up, and so
                // on.
                span *= this.fanOut;
                // Children of the last node at this level, e.g. 23 children gives 3, and an exact
                // multiple such as 20 means that node is full with 10.
                int lastChildren = pagesChildren.size() % this.fanOut;
                if (lastChildren == 0) {
                    lastChildren = this.fanOut;
                }
                for (int k = 0; k < pagesParents.size(); k++) {
                    int pageCount;
                    int childCount;
                    if (k == pagesParents.size() - 1) {
                        // the last node only holds the pages left after the full nodes before it
                        pageCount = this.pages.size() % span;
                        // Zero means the last node is full, e.g. 20 pages at span 10 gives 10,
                        // while 23 pages gives 3 at span 10 and 23 at span 100.
                        if (pageCount == 0) {
                            pageCount = span;
                        }
                        childCount = lastChildren;
                    } else {
                        pageCount = span;
                        childCount = this.fanOut;
                    }
                    PdfDictionary topPageDic = new PdfDictionary(CacheKey.PAGES);
                    topPageDic.setValue(CacheKey.COUNT, new NumericValue2(pageCount));
                    ValueList topPageArray = new ValueList();
                    topPageArray.getElements().addAll(pagesChildren.subList(k * this.fanOut, (k * this.fanOut) + childCount));
                    topPageDic.setValue(CacheKey.KIDS, topPageArray);
                    // A level with a single node is the root level, and the root gets no Parent
                    // entry.
                    if (pagesParents.size() > 1) {
                        // Each group of fanOut nodes shares one new parent, found at index k /
                        // fanOut.
                        if (k % this.fanOut == 0) {
                            futureParents.add(this.writer.createReference());
                        }
                        topPageDic.setValue(CacheKey.PARENT, (BaseNamedValue) futureParents.get(k / this.fanOut));
                    }
                    this.writer.writeObject(topPageDic, (PdfIndirectReference) pagesParents.get(k));
                }
                if (pagesParents.size() == 1) {
                    this.lastRoot = (PdfIndirectReference) pagesParents.get(0);
                    return this.lastRoot;
                }
                pagesChildren = pagesParents;
                pagesParents = futureParents;
                futureParents = new ArrayList();
            }
        }
    }
